/*
 * Asks for the page link, filled in with the saved url. On Open it saves the trimmed text as url
 * and starts HomeActivity2, finishing itself so that back does not return to this screen.
 */
package com.brividex.aipsoftlink.view.imp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.presenter.LoginPresenter;
import com.brividex.aipsoftlink.services.Services;

/**
 * Takes the point-of-sale page's link, saves it as "url" and opens it in HomeActivity2.
 */
public class LoginActivity extends AppCompatActivity {

    private LoginPresenter loginPresenter;
    private EditText link;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        loginPresenter = new LoginPresenter(this);
        sp = Services.getSP(this);

        link = findViewById(R.id.link);
        link.setText(sp.getString("url", ""));
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a link pasted with blanks around it is saved without them, and
                // input of only spaces counts as empty.
                String url = link.getText().toString().trim();
                if (url.isEmpty()) {
                    link.setError(getString(R.string.link_required));
                    return;
                }
                // apply writes to disk later, but the in-memory value is visible at once, so
                // HomeActivity2 reads the new url.
                sp.edit().putString("url", url).apply();
                startActivity(new Intent(LoginActivity.this, HomeActivity2.class));
                finish();
            }
        });
    }
}
