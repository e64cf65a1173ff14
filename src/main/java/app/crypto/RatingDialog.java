/*
 * A title-less dialog whose title, body text, button labels and button listeners are stored by
 * setters and copied into the views of rating_layout in onCreate. Setters therefore have to be
 * called before the dialog is first shown, since later calls only change fields. Constructor flags
 * decide whether the checkbox row and the left button are shown. isChecked reads the checkbox only
 * when that row is enabled.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravan.studio.tvmalaysia.R;

public class RatingDialog extends Dialog implements android.view.View.OnClickListener {
    private String content;
    private TextView leftButton;
    private TextView rightButton;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    /**
     * Defaults to R.string.empty so setText in onCreate gets a valid resource even when the
     * matching setter is never called.
     */
    private int leftTextRes = R.string.empty;
    private int rightTextRes = R.string.empty;
    private TextView contentView;
    private int titleRes = R.string.empty;
    private TextView titleView;

    private CheckBox checkBox;
    private LinearLayout checkboxContainer;
    private boolean showCheckbox;
    private boolean showLeftButton;

    public RatingDialog(Context context, int themeResId, boolean showCheckbox, boolean showLeftButton) {
        super(context, themeResId);
        this.showCheckbox = showCheckbox;
        this.showLeftButton = showLeftButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform needs requestWindowFeature before any content view is set, so this has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_layout);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(titleRes);
        contentView = findViewById(R.id.dialog_content_text);
        contentView.setText(content);
        checkboxContainer = findViewById(R.id.checkbox_container);
        checkboxContainer.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        checkBox = findViewById(R.id.checkbox);
        leftButton = findViewById(R.id.btn_left);
        leftButton.setText(leftTextRes);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(showLeftButton ? View.VISIBLE : View.GONE);
        rightButton = findViewById(R.id.btn_right);
        rightButton.setText(rightTextRes);
        rightButton.setOnClickListener(this);
    }

    public void setRightButton(int textResId, View.OnClickListener listener) {
        this.rightListener = listener;
        this.rightTextRes = textResId;
    }

    public void setLeftButton(int textResId, View.OnClickListener listener) {
        this.leftListener = listener;
        this.leftTextRes = textResId;
    }

    @Override
    public void setTitle(int titleResId) {
        // Only stores the id for onCreate and does not call super, so the window title itself is
        // left untouched.
        this.titleRes = titleResId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Both buttons use this dialog as their click listener, and the view id picks which stored
     * listener runs. The dialog is not dismissed here, so a listener that wants that must do it
     * itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_left:
                this.leftListener.onClick(view);
                break;
            case R.id.btn_right:
                this.rightListener.onClick(view);
        }
    }

    /**
     * Returns false when the checkbox row is disabled, and before onCreate has run, when checkBox
     * is still null.
     */
    public boolean isChecked() {
        return showCheckbox && checkBox != null ? checkBox.isChecked() : false;
    }
}
