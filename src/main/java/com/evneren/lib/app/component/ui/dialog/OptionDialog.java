/*
 * A bottom-anchored fragment dialog that lists options as text rows above a cancel button.
 * newInstance stores the listeners in fields, puts the option list and cancel label in the
 * arguments Bundle and shows the dialog at once. onViewCreated later reads those arguments, sets
 * the cancel label and builds one row per option with a thin divider between rows. Option taps go
 * to OnOptionClickListener with the tapped data and the dialog. Cancel taps call
 * OnCancelClickListener and then dismiss. OptionData is the Parcelable carried in the Bundle.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.evneren.gugu.app.base.R;
import com.evneren.lib.app.base.LoadingFragment;
import com.evneren.lib.core.common.CollectionUtils;

import app.util.ResourceUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OptionDialog extends LoadingFragment {

    public OnOptionClickListener optionClickListener;
    public OnCancelClickListener cancelClickListener;
    public LinearLayout optionContainer;

    /**
     * Listeners are kept only in fields; just the data list and cancel label travel in the
     * arguments. The dialog is shown with its class name as the tag before returning.
     */
    public static OptionDialog newInstance(@NonNull FragmentManager fm,
                                           @NonNull ArrayList<OptionData> data,
                                           String cancelBtnLabel,
                                           OnOptionClickListener optionClickListener,
                                           OnCancelClickListener cancelClickListener) {
        OptionDialog dialog = new OptionDialog();
        dialog.optionClickListener = optionClickListener;
        dialog.cancelClickListener = cancelClickListener;
        Bundle args = new Bundle();
        args.putParcelableArrayList("EXTRA_DATA", data);
        args.putString("EXTRA_TEXT", cancelBtnLabel);
        dialog.setArguments(args);
        dialog.show(fm, OptionDialog.class.getName());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen_BottomSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_option, container, false);
    }

    @Override
    public void onStart() {
        // Window attributes are set after super.onStart, making the dialog span the full width,
        // wrap its height and sit at the bottom.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        optionContainer = view.findViewById(R.id.ll_option_container);
        final List<OptionData> data;
        final String cancelBtnLabel;
        // With no arguments both values are null, which leaves the layout's own cancel text and no
        // option rows.
        if (getArguments() != null) {
            data = getArguments().getParcelableArrayList("EXTRA_DATA");
            cancelBtnLabel = getArguments().getString("EXTRA_TEXT");
        } else {
            data = null;
            cancelBtnLabel = null;
        }
        TextView cancelView = view.findViewById(R.id.btn_cancel);
        // An empty or null label keeps the text from the layout.
        if (!TextUtils.isEmpty(cancelBtnLabel)) {
            cancelView.setText(cancelBtnLabel);
        }
        // throttleFirst passes the first click and drops the rest for one second. For example,
        // taps at 0 s, 0.4 s and 1.2 s produce two callbacks.
        RxView.clicks(view.findViewById(R.id.btn_cancel))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelClicked);
        // Rows are added in list order. Three options give option, line, option, line, option,
        // which is five children.
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                addOptionView(data.get(i), i, data.size());
            }
        }
    }

    /**
     * Each row is a single centered line, ellipsized at the end, at 15 sp, with its height taken
     * from cm_px_120.
     */
    public final void addOptionView(@NonNull OptionData data, int index, int size) {
        TextView option = new TextView(getContext());
        option.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        option.setGravity(Gravity.CENTER);
        option.setMaxLines(1);
        option.setEllipsize(TextUtils.TruncateAt.END);
        option.setText(data.label);
        // Option taps do not dismiss; the listener receives the dialog so it can do that.
        option.setOnClickListener(v -> onOptionClicked(data, v));
        optionContainer.addView(option, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.cm_px_120)));
        // There is no divider after the last row. With size 3, indexes 0 and 1 get one and index 2
        // does not.
        if (index < size - 1) {
            View line = new View(getContext());
            line.setBackgroundResource(R.color.color_f2f2f2);
            optionContainer.addView(line, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.cm_px_1)));
        }
    }

    private void onOptionClicked(OptionData data, View v) {
        if (optionClickListener != null) {
            optionClickListener.onOptionClick(data, this);
        }
    }

    private void onCancelClicked(Object v) {
        if (cancelClickListener != null) {
            cancelClickListener.onCancelClick();
        }
        // Dismisses even when no cancel listener is set, and only after the listener has run.
        safeDismiss();
    }

    public interface OnOptionClickListener {
        void onOptionClick(OptionData data, OptionDialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public static class OptionData implements Parcelable {
        public String key;
        public String label;

        public OptionData(String key, String label) {
            this.key = key;
            this.label = label;
        }

        /**
         * Must read key and then label, the order in which writeToParcel writes them.
         */
        public OptionData(Parcel in) {
            this.key = in.readString();
            this.label = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(label);
        }

        /**
         * Used by getParcelableArrayList to rebuild the option list from the arguments.
         */
        public static final Creator<OptionData> CREATOR = new Creator<OptionData>() {
            @Override
            public OptionData createFromParcel(Parcel in) {
                return new OptionData(in);
            }

            @Override
            public OptionData[] newArray(int size) {
                return new OptionData[size];
            }
        };
    }
}
