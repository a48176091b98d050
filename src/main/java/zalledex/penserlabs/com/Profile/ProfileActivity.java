/*
 * Lets a user create or edit a profile of name and address tied to the phone number passed in the
 * "phoneNumber" extra. onCreate disables the save button, shows a loading dialog and runs a
 * one-time query on "profiles" for that number. When exactly one record matches, its values fill
 * the fields and its snapshot is kept. The save handler validates both fields and then either
 * pushes a new ProfileModel or updates the kept record's two children. It caches name, address and
 * a ProfileAvailable flag in shared preferences and opens HomeActivity.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.home.HomeActivity;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Opens the home screen once a save has gone through.
     */
    private void goToHomeActivity(){
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Null until the lookup finds exactly one matching record; when set, save updates that record
     * in place instead of pushing a new one.
     */
    private DataSnapshot profileDataSnapshot = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        TextInputLayout nameTIL = findViewById(R.id.ProfileActivityName);
        TextInputLayout addressTIL = findViewById(R.id.ProfileActivityAddress);
        EditText nameET = nameTIL.getEditText();
        EditText addressET = addressTIL.getEditText();
        // Used both as the lookup value and as the phone number stored in a new record.
        String phone = getIntent().getStringExtra("phoneNumber");

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference root = database.getReference();
        // Reconnects, since the order history screen takes the shared instance offline after its
        // read.
        database.goOnline();

        findViewById(R.id.ProfileSaveButton).setOnClickListener(view -> {
            boolean error = false;
            String name = "", address = "";
            // If either layout has no EditText, the save is refused with no message.
            if(nameET != null && addressET != null){
                 name = nameET.getText().toString();
                 address = addressET.getText().toString();
                 // Address is checked before name, so when both are empty both get an error and
                 // focus ends on the name field, which is requested last.
                 if(address.isEmpty()){
                     addressET.setError("empty!");
                     addressET.requestFocus();
                     error = true;
                 }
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
                    // push() makes a fresh child key under "profiles"; the stored phone number is
                    // what the lookup below matches next time.
                    root.child("profiles").push().setValue(model);
                }else{
                    DatabaseReference databaseReference = profileDataSnapshot.getRef();
                    // Only the name and address children are overwritten and phoneNumber keeps its
                    // stored value; these child names are the names of ProfileModel's fields.
                    databaseReference.child("username").setValue(name);
                    databaseReference.child("address").setValue(address);
                }

                // The cached copy lets other screens read the profile without a database call;
                // apply() writes it asynchronously.
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferencesID), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("ProfileAvailable", true);
                editor.putString("username", name);
                editor.putString("address", address);
                editor.apply();

                Toast.makeText(ProfileActivity.this,
                     "Profile Saved!", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                goToHomeActivity();
            }
        });

        View saveButton = findViewById(R.id.ProfileSaveButton);
        // Kept off until a lookup callback runs, because the save handler depends on
        // profileDataSnapshot being settled.
        saveButton.setEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
        View view = inflater.inflate(R.layout.loading_layout,
                                      (ViewGroup) nameTIL.getParent(),
                                                    false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The dialog can be dismissed early, but save stays disabled until a callback runs.
        builder.setCancelable(true);
        final AlertDialog LoadingDialog = builder.create();
        LoadingDialog.show();

        // orderByChild has to name the key that ProfileModel writes the phone under for this match
        // to find records.
        FirebaseDatabase.getInstance().getReference().child("profiles").orderByChild("phoneNumber").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener(){
            @Override
            public void onDataChange(DataSnapshot snapshot){

                // Only a single exact match is loaded; with zero or several matches the fields
                // stay empty, profileDataSnapshot stays null, and save pushes a new record.
                if(snapshot.getChildrenCount() == 1){
                    for (DataSnapshot data : snapshot.getChildren()) {
                        ProfileModel dataProfileModel = data.getValue(ProfileModel.class);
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
            public void onCancelled(DatabaseError error){
                // On failure the form is still unlocked with no kept snapshot, so a save creates a
                // new record.
                Toast.makeText(ProfileActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismiss();
                saveButton.setEnabled(true);
            }
        });
    }
}
