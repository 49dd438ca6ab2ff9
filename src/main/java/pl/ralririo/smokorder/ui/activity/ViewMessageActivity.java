package pl.ralririo.smokorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pl.ralririo.smokorder.R;

public class ViewMessageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_message);

        // Opens MainActivity when it is not in front; when it is, this screen closes at once.
        if(!MainActivity.isOnTop.get()){
            Intent intent=new Intent(this, MainActivity.class);
            startActivity(intent);
        }else{
            finish();
        }
    }
}
