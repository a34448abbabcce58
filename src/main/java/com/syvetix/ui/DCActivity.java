/*
 * Base activity for the game's screens. onCreate records this activity as the current one, goes
 * full screen, sets up soft navigation and the gyroscope, and takes the shared sound and music
 * players from a DCViewModel into static fields. onDestroy disposes of the gyroscope again. Static
 * helpers cover the navigation bar state, auth request codes, copying the packed asset, moving
 * files and the APK path. The notification permission request is an instance method.
 */
package com.syvetix.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.DalbeVel.DestinyChild.MusicPlayer;
import com.DalbeVel.DestinyChild.SoundPlayer;
import com.syvetix.sensor.GyroSensorManager;
import com.syvetix.util.Logger;
import com.syvetix.util.SoftNavigationManager;
import com.syvetix.util.StaticContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DCActivity extends AppCompatActivity {
    private static final String TAG = "DCActivity";
    /**
     * Each call to getAuthRequestCode returns the current value and then advances it, giving
     * 10000, 10001 and so on.
     */
    private static int AUTH_REQUEST_CODE = 10000;

    /**
     * Static, so the static helpers and subclasses can reach them. They hold the objects of the
     * activity most recently created.
     */
    protected static DCViewModel m_DCViewModel;
    protected static SoundPlayer m_soundPlayer;
    protected static MusicPlayer m_musicPlayer;

    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Logger.v(TAG, "Notification Permission granted");
                } else {
                    Logger.v(TAG, "Notification Permission NOT granted");
                }
            });

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Soft navigation state is applied again whenever the window regains focus.
            SoftNavigationManager.UpdateSoftNavigation(getWindow().getDecorView());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticContext.SetCurrentActivity(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SoftNavigationManager.Initialize(getWindow());
        GyroSensorManager.Initialize(this);

        // AndroidViewModelFactory builds DCViewModel with the Application. The provider scopes it
        // to this activity, so the same instance survives configuration changes.
        ViewModelProvider.AndroidViewModelFactory viewModelFactory = new ViewModelProvider.AndroidViewModelFactory(this.getApplication());
        m_DCViewModel = new ViewModelProvider(this, viewModelFactory).get(DCViewModel.class);
        m_soundPlayer = m_DCViewModel.getSoundPlayer();
        m_musicPlayer = m_DCViewModel.getMusicPlayer();
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "protected void onResume() ");
        super.onResume();
        SoftNavigationManager.UpdateSoftNavigation(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Gyro Sensor
        if (GyroSensorManager.IsDisposable()) {
            GyroSensorManager.Dispose();
        }

        super.onDestroy();
    }

    public static void SetBottomUINavigation(int type) {
        // 0 turns soft navigation on; any other value turns it off.
        if (type == 0) {
            SoftNavigationManager.SetSoftNavigation(true);
        }
        else {
            SoftNavigationManager.SetSoftNavigation(false);
        }
    }

    public static int GetBottomUINavigation() {
        return SoftNavigationManager.GetSoftNavigationState();
    }

    public static int getAuthRequestCode() {
        return AUTH_REQUEST_CODE++;
    }

    /**
     * If pack.pck already exists under path, nothing is copied. Otherwise the asset is copied
     * once, and the same bytes are written to both pack.pck and pack.is. An IOException is
     * logged and the partial pack.pck removed, so the next call copies again.
     */
    public static void CopyPackIfAbsent(String path, AssetManager assetManager) {
        // Only pack.pck is checked, so the copy is skipped whenever pack.pck exists, whether or
        // not pack.is is there.
        File packFile = new File(path, "pack.pck");
        if (packFile.exists())
        {
            Logger.d(TAG, "pack.pck file exist! " + packFile.getPath());
            return;
        }
        else
        {
            Logger.d(TAG, "pack.pck does not exist. " + path + "/" + "pack.pck");
        }

        // Opening both outputs creates or truncates them. Try-with-resources closes all three
        // streams, even when the copy fails.
        try (InputStream is = assetManager.open("pack.pck");
             OutputStream os = new FileOutputStream(path + "/" + "pack.pck");
             OutputStream islOs = new FileOutputStream(path + "/" + "pack.is"))
        {
            if (is != null)
            {
                byte[] buffer = new byte[2048];
                int length = 0;
                // Copies 2048 bytes at a time until read returns -1, writing each chunk to both
                // files.
                while((length = is.read(buffer)) != -1)
                {
                    os.write(buffer, 0, length);
                    islOs.write(buffer, 0, length);
                }
            }
        }
        catch (IOException e)
        {
            Logger.d(TAG, "pack.pck IOException.");
            packFile.delete();
        }
    }

    /**
     * Renames each direct entry of fromPath into toPath under the same name. A failed rename is
     * logged and the loop goes on. If fromPath isn't a listable directory, listFiles gives null,
     * and the resulting exception is caught and logged.
     */
    protected static void MoveFiles(String fromPath, String toPath) {
        Logger.d("Moderato", "MoveSaveFiles()");
        Logger.d("Moderato", "from : " + fromPath);
        Logger.d("Moderato", "to : " + toPath);

        try{
            File fromFile = new File(fromPath);
            File[] files = fromFile.listFiles();
            Logger.d("Moderato", "files count: " + files.length);
            for(File file : files) {
                String fileName = file.getName();
                if(file.renameTo(new File(toPath, fileName))) {
                    Logger.d("Moderato", fileName + " moved successfully.");
                }
                else {
                    Logger.d("Moderato", fileName + " failed to move.");
                }
            }
        }
        catch(Exception e){
            Logger.e("Moderato", e);
        }
    }

    public static String GetApkPath() {
        String apkPath = null;
        try {
            String packageName = StaticContext.GetApplication().getPackageName();
            // sourceDir is the path of the installed package's base APK.
            apkPath = StaticContext.GetApplication().getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package is turned into an unchecked exception rather than returning null.
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        return apkPath;
    }

    public void RequestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on. On older versions
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
