/*
 * Shows a registered user's name, email and mobile in a scrolling layout, read from the extras
 * "params_user_name", "params_user_email" and "params_user_mobile". Each label is set only if the
 * layout contains it. A missing extra yields null, which the TextView shows as empty text.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;

public class UserRegisterInfo extends ActivityBase
{

    public UserRegisterInfo()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register_info);
        super.setMainView((ScrollView)inflater.inflate(R.layout.layout_user_register_info, null));
        Intent intent = getIntent();
        String user = intent.getStringExtra("params_user_name");
        String email = intent.getStringExtra("params_user_email");
        String mobile = intent.getStringExtra("params_user_mobile");
        TextView label = (TextView)findViewById(R.id.txt_name);
        if (label != null)
            label.setText(user);
        label = (TextView)findViewById(R.id.txt_email);
        if (label != null)
            label.setText(email);
        label = (TextView)findViewById(R.id.txt_tel);
        if (label != null)
            label.setText(mobile);
    }
}
