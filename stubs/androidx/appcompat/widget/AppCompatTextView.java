/*
 * Stand-in for androidx.appcompat's AppCompatTextView, which no registry here serves. It is a
 * plain TextView; the constructor is the only member the app calls.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }
}
