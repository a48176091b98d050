package zalledex.penserlabs.com.Profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.e_2;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.g;
import com.google.firebase.database.p;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.home.HomeActivity;

/**
 * Creates or updates the profile record for the phone number passed in the "phoneNumber" extra,
 * then opens the home screen.
 */
public class ProfileActivity extends e_2 {

    private void getoMainActivity(){
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Stays null until the lookup finds exactly one matching profile; null means the next save
     * creates a new record.
     */
    private a_2 profileDataSnapshot = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        TextInputLayout nameTIL = findViewById(R.id.ProfileActivityName);
        TextInputLayout addressTIL = findViewById(R.id.ProfileActivityAddress);
        EditText nameET = nameTIL.getEditText();
        EditText addressET = addressTIL.getEditText();
        String phone = getIntent().getStringExtra("phoneNumber");

        g database = g.e();
        d_2 root = database.a();
        database.c();

        findViewById(R.id.ProfileSaveButton).setOnClickListener(view -> {
            boolean error = false;
            String name = "", address = "";
            // If either field has no EditText, the save is treated as an error and nothing is
            // written.
            if(nameET != null && addressET != null){
                 name = nameET.getText().toString();
                 address = addressET.getText().toString();
                 if(address.isEmpty()){
                     addressET.setError("empty!");
                     addressET.requestFocus();
                     error = true;
                 }
                 // The name is checked after the address, so when both are empty the name field
                 // ends up focused.
                 if(name.isEmpty()){
                     nameET.setError("empty!");
                     nameET.requestFocus();
                     error = true;
                 }
            }else error = true;

            if(!error){
                ProfileModel model;
                // Save is enabled only once the lookup has returned, so a phone with a record
                // never reaches this path and gets a second one.
                if(profileDataSnapshot == null){
                    model = new ProfileModel(phone, name, address);
                    root.e("profiles").e().a(model);
                }else{
                    // Updates the existing record's "username" and "address" children in place and
                    // leaves "phoneNumber" as stored.
                    d_2 databaseReference = profileDataSnapshot.d();
                    databaseReference.e("username").a((Object) name);
                    databaseReference.e("address").a((Object) address);
                }

                // The local copy is written right after the database writes are started, without
                // waiting for them to finish, so it can claim a profile the server never stored.
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferencesID), 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("ProfileAvailable", true);
                editor.putString("username", name);
                editor.putString("address", address);
                editor.apply();

                Toast.makeText(ProfileActivity.this,
                     "Profile Saved!", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                getoMainActivity();
            }
        });

        View saveButton = findViewById(R.id.ProfileSaveButton);
        saveButton.setEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
        View view = inflater.inflate(R.layout.loading_layout,
                                      (ViewGroup) nameTIL.getParent(),
                                                    false);
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this);
        builder.b(view);
        // The loading dialog can be cancelled, so the form may be edited before the lookup
        // finishes.
        builder.a(true);
        final androidx.appcompat.app.d_2 LoadingDialog = builder.a();
        LoadingDialog.show();

        g.e().a().e("profiles").c("phoneNumber").b(phone).a(new p(){
            @Override
            public void onDataChange(a_2 snapshot){

                // Prefills only when exactly one profile matches; no match or several matches
                // leave the form blank and make the next save create a record.
                if(snapshot.b() == 1){
                    for (a_2 data : snapshot.a()) {
                        ProfileModel dataProfileModel = data.a(ProfileModel.class);
                        if(dataProfileModel != null){
                            if(nameET != null)
                                nameET.setText(dataProfileModel.getusername());
                            if(addressET != null)
                                addressET.setText(dataProfileModel.getaddress());
                            profileDataSnapshot = data;
                        }
                    }
                }
                LoadingDialog.dismiss();
                saveButton.setEnabled(true);
            }

            @Override
            public void onCancelled(b_2 error){
                Toast.makeText(ProfileActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismiss();
                saveButton.setEnabled(true);
            }
        });
    }
}
