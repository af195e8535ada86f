/*
 * Stand-in for Google Play services' +1 button (play-services-plus), which no registry here serves:
 * only the members that CashApp calls. A click hands the listener an intent to +1 the URL given to
 * initialize; the Play services app that would take that intent is not here. It shows as a plain
 * button with the word "+1" in place of Google's +1 image.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {

    public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String mUrl;
    private OnPlusOneClickListener mListener;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onPlusOneClick(new Intent(ACTION_PLUS_ONE, Uri.parse(mUrl)));
            }
        });
    }

    /**
     * The request code is ignored here; the real button uses it to start the +1 activity.
     */
    public void initialize(String url, int activityRequestCode) {
        mUrl = url;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        mListener = listener;
    }
}
