// Stand-in for stream.customalert's CustomAlertDialogue: a plain two-button AlertDialog whose buttons
// call the given callbacks (which decide themselves whether to dismiss).
package stream.customalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class CustomAlertDialogue {
    public enum Style {
        DIALOGUE
    }

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    private final Builder builder;

    private CustomAlertDialogue(Builder builder) {
        this.builder = builder;
    }

    /**
     * The dialog shows only a title, a message and two buttons, which is less than the library's
     * dialogue offers.
     */
    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, null)
                .setNegativeButton(builder.negativeText, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (builder.onPositive != null) builder.onPositive.OnClick(v, dialog);
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (builder.onNegative != null) builder.onNegative.OnClick(v, dialog);
        });
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnPositiveClicked onPositive;
        private OnNegativeClicked onNegative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Only DIALOGUE (a centred dialog) exists. */
        public Builder setStyle(Style style) {
            // The style argument is dropped and show() always builds a plain AlertDialog, unlike
            // the library, which chooses its layout from the style.
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked listener) {
            onPositive = listener;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked listener) {
            onNegative = listener;
            return this;
        }

        public CustomAlertDialogue build() {
            return new CustomAlertDialogue(this);
        }
    }
}
