// Stand-in for the fusion SDK's Application base (com.valrovan.application.CompatApplication), host code that the
// app's CustomApplication extends. Nothing of it is called beyond android.app.Application.
package com.valrovan.application;

import android.app.Application;

public class CompatApplication extends Application {
}
