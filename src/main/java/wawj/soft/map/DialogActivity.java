/*
 * A dialog-style activity: onCreate inflates the dialog layout, then initViews looks up the title
 * and message text views and the two buttons. It registers the activity itself as the click
 * listener for both buttons, so any button behaviour belongs in onClick.
 */
package wawj.soft.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wawj.soft.phone.R;

public class DialogActivity extends Activity implements View.OnClickListener
{

    /**
     * These stay null until initViews runs inside onCreate.
     */
    private TextView tvTitle = null;
    private TextView tvMessage = null;
    private Button btLeft = null;
    private Button btRight = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_layout);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initViews();
    }

    private void initViews()
    {
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvMessage = (TextView) findViewById(R.id.tvDialogMessage);
        btLeft = (Button) findViewById(R.id.tvDialogButton1);
        btRight = (Button) findViewById(R.id.tvDialogButton2);
        // Both buttons share one listener, so onClick has to tell them apart by the view it is
        // given.
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {

    }

}
