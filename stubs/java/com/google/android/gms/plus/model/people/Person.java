// Stand-in for Google+'s Person (play-services-plus is not served by any registry): only the member MainActivity reads.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();
}
