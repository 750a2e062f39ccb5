package com.dravelor.tq.activity;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host has no print service, so its PrintManager drops every job ("Feature android.software.print not
 * available"). Under this shadow it keeps the name of each job handed to it, as the phone's
 * print spooler receives them.
 */
@Implements(PrintManager.class)
public class ShadowPrintManagerSpooler {

    public static final List<String> jobNames = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobNames.add(printJobName);
        return null;
    }

    @Resetter
    public static void reset() {
        jobNames.clear();
    }
}
