package com.DalbeVel.DestinyChild;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * MD5 fingerprint of the app's signing certificate, as uppercase hex bytes joined with ':'.
 */
public class SigningKey
{
	/**
	 * Returns null when the package info, the certificate or the digest cannot be had.
	 */
	public static String getCertificateMD5Fingerprint (Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] signature = packageInfo.signatures[0].toByteArray();

			CertificateFactory factory = CertificateFactory.getInstance("X509");
			X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature));

			byte[] digest = MessageDigest.getInstance("MD5").digest(certificate.getEncoded());

			StringBuilder fingerprint = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				if (i > 0)
					fingerprint.append(':');
				fingerprint.append(String.format("%02X", digest[i] & 0xff));
			}
			return fingerprint.toString();
		}
		catch (Exception e)
		{
			Log.i("Moderato", "getCertificateMD5Fingerprint error: " + e.getMessage());
			return null;
		}
	}
}
