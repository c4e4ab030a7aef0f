package com.example.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;

import com.dormelio.hdwallpapersgolden.R;

/**
 * Licence notices of the libraries, images and fonts the About screen credits. Entries are
 * numbered from 1 to 17 in the order of the About screen's rows.
 */
public class LicensesOpenSource {

    /**
     * Shows entry n's title and licence notice in a dialog.
     */
    public void setLicenses(Context context, int n) {
        Resources res = context.getResources();
        String title = res.getStringArray(R.array.license_titles)[n - 1];
        String notice = res.getStringArray(R.array.license_notices)[n - 1];

        AlertDialog.Builder lDialog = new AlertDialog.Builder(context);
        lDialog.setTitle(title);
        lDialog.setMessage(notice);
        lDialog.setPositiveButton(android.R.string.ok, null);
        lDialog.show();
    }
}
