/*
 * Declares an Activity subclass with no members of its own.
 */
package com.torrinix.alawaelPro;

import android.app.Activity;

public class ReportsActivity extends Activity {
}
