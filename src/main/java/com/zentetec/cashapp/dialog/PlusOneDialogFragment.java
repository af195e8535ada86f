/*
 * Builds an AlertDialog that holds a thin coloured line above an inflated +1 button layout, using
 * the activity stored in onAttach as its Context. onCreateDialog creates the views and sets the
 * button field, and onResume then initializes that button with the market URL. This works because
 * DialogFragment builds the dialog before it resumes. A +1 click starts the intent supplied by
 * Google Play services for a result and closes the dialog 1.3 seconds later. The dialog field is
 * shared by closeDialog and setSendButtonDisabled.
 */
package com.zentetec.cashapp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

public class PlusOneDialogFragment extends DialogFragment implements PlusOneButton.OnPlusOneClickListener {


    public static final String TAG = PlusOneDialogFragment.class.getSimpleName();
    /**
     * Request code used when onPlusOneClick starts the +1 intent from this fragment.
     */
    final int PLUS_ONE_REQUEST_CODE = 2;
    /**
     * Stored in onAttach and used as the Context for every view and the dialog builder, so the
     * fragment must be attached before onCreateDialog runs.
     */
    private Activity mActivity;
    Button mBtnSend;
    TextView mPrivacy;
    FrameLayout plusOneLayout;
    PlusOneButton mPlusOneStandardButtonWithAnnotation;
    AlertDialog dialog;

    public static PlusOneDialogFragment newInstance() {
        return new PlusOneDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is initialized again on every resume, with the market URL and request code 0.
        mPlusOneStandardButtonWithAnnotation.initialize(Utils.getMarketUrl(mActivity), 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(mActivity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(createHorizontalLine());
        rootView.setGravity(Gravity.CENTER);
        // The line is added first and the +1 layout second, stacked vertically and centred.
        rootView.addView(preparePlusOne(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        dialog = new AlertDialog.Builder(mActivity)
                .setIcon(mActivity.getResources().getDrawable(R.drawable.ic_launcher))
                .setTitle("Plus one us and earn!")
                .setMessage("Click below and earn :")
                .setView(rootView).create();


        return dialog;
    }


    private FrameLayout preparePlusOne() {
        // Inflated with no parent, so the layout params passed to addView apply; an alpha of 0.8
        // makes it 80% opaque.
        plusOneLayout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.plus_one_layout, null);
        ViewHelper.setAlpha(plusOneLayout, 0.8f);
        mPlusOneStandardButtonWithAnnotation =
                (PlusOneButton) plusOneLayout.findViewById(R.id.plus_one_button);
        // Clicks come back to this fragment's onPlusOneClick.
        mPlusOneStandardButtonWithAnnotation.setOnPlusOneClickListener(this);
        return plusOneLayout;
    }


    //disable send Btn
    public void setSendButtonDisabled() {

        mBtnSend = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        mBtnSend.setEnabled(false);
    }

    //create horizontal line below message
    private View createHorizontalLine() {
        // Full width and 2 px tall, because layout params here are in pixels.
        return createLine(ViewGroup.LayoutParams.MATCH_PARENT, 2);
    }

    //create line
    private View createLine(int width, int height) {
        View line = new View(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.parseColor("#6fccee"));
        return line;
    }


    public void closeDialog() {
        // Needs onCreateDialog to have built the dialog first.
        dialog.cancel();
    }


    @Override
    public void onPlusOneClick(Intent intent) {

        // If the user clicks on the button to increase the count, Google
        // Play services will have an intent to handle this.
        if (intent != null) {
            // A null intent means there is nothing to launch, and only the delayed close runs.
            startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);

        }


        // close dialog after finishing action
        new Handler().postDelayed(new Runnable() {
            public void run() {
                closeDialog();
            }
        }, 1300);

    }
}
