/*
 * Holds one profile record (name, address and phone number) as stored under "profiles"; Firebase
 * fills it through the empty constructor and the setters.
 */
package zalledex.penserlabs.com.Profile;

public class ProfileModel{
    String username,address,phoneNumber;

    public ProfileModel(){}

    /**
     * The arguments come in as phone, name, address and go to phoneNumber, username, address.
     */
    public ProfileModel(String phone, String name, String address){
        this.phoneNumber = phone;
        this.username = name;
        this.address = address;
    }

    public String getaddress(){return address;}
    public void setaddress(String address){this.address = address;}

    public String getphoneNumber(){return phoneNumber;}
    public void setphoneNumber(String phoneNumber){this.phoneNumber = phoneNumber;}

    public String getusername(){return username;}
    public void setusername(String username){this.username = username;}
}
