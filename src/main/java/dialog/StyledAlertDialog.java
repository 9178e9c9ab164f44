package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tornetix.alllanguagetranslator.R;

/**
 * An alert with a title, a message, a confirm button and an optional cancel button. Its setters
 * return the dialog so that calls chain; a WARNING_TYPE dialog shows its title in the warning
 * colour.
 */
public class StyledAlertDialog extends Dialog {
    public static final int WARNING_TYPE = 3;

    public interface OnStyledClickListener {
        void onClick(StyledAlertDialog dialog);
    }

    private final int type;
    private String titleText, contentText, confirmText, cancelText;
    private OnStyledClickListener confirmClickListener, cancelClickListener;

    public StyledAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_styled_alert);
        TextView title = findViewById(R.id.txt_alert_title);
        title.setText(titleText);
        if (type == WARNING_TYPE) {
            title.setTextColor(getContext().getResources().getColor(R.color.warning_color));
        }
        ((TextView) findViewById(R.id.txt_alert_content)).setText(contentText);
        Button confirm = findViewById(R.id.btn_alert_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(view -> confirmClickListener.onClick(this));
        if (cancelText != null) {
            Button cancel = findViewById(R.id.btn_alert_cancel);
            cancel.setText(cancelText);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(view -> cancelClickListener.onClick(this));
        }
    }

    public StyledAlertDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public StyledAlertDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public StyledAlertDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public StyledAlertDialog setConfirmClickListener(OnStyledClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    public StyledAlertDialog setCancelButton(String cancelText, OnStyledClickListener listener) {
        this.cancelText = cancelText;
        this.cancelClickListener = listener;
        return this;
    }

    /** Fades the dialog out, then dismisses it. */
    public void dismissAnimated() {
        getWindow().getDecorView().animate().alpha(0f).setDuration(200).withEndAction(this::dismiss);
    }
}
