/*
 * Holds an Android Context given at construction, beside a public static instance slot.
 */
package com.prireto.sc3.contacts;

import android.content.Context;

public class ContactProviderUtil {
    public static ContactProviderUtil instance;
    public Context context;

    public ContactProviderUtil(Context context) {
        this.context = context;
    }
}
