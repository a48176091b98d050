/*
 * Shows an about screen: onCreate inflates the layout and writes the installed app's version name
 * into a text view. The public methods taking a View each start an external intent: a dialer, a
 * browser link read from a string resource, or a mail chooser. They share no state, and only
 * onCreate sets version.
 */
package zalledex.penserlabs.com.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.penserlabs.com.R;

public class AboutActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the package lookup.
     */
    private String version;

    public void contact(View v)
    {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:5550100000"));
        startActivity(intent);
    }
    /**
     * This and the three link methods below differ only in the string resource holding the URL.
     */
    public void gotofb(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_url)));
        startActivity(intent);
    }

    public void gotoinsta(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url)));
        startActivity(intent);
    }

    public void gotopenserlabs(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.penserlabs_url)));
        startActivity(intent);
    }

    public void gototwitter(View view)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_url)));
        startActivity(intent);
    }

    public void mailToPenserLabs(View view)
    {
        String mail=getString(R.string.contact_mail);
        Intent mailIntent=new Intent(Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        // EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in one.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        // createChooser makes the system offer an app picker instead of going straight to a
        // default app.
        startActivity(Intent.createChooser(mailIntent, "Mail to Acmeworks"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flags of 0 ask only for basic package info, which already includes versionName.
            PackageManager manager = this.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            // On NameNotFoundException version stays null and the label reads "Zalledex version:
            // null" instead of failing.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView version_TV = findViewById(R.id.version_Textview);
        version_TV.setText("Zalledex version: " + version);
    }
}
