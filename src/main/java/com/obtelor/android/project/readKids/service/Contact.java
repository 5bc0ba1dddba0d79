/*
 * An immutable pair of a chat partner's JID and display name that can travel in Intents and
 * Bundles, because it is written to and read from a Parcel.
 */
package com.obtelor.android.project.readKids.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chat partner: JID and display name.
 */
public class Contact implements Parcelable {
    private final String jid;
    private final String name;

    public Contact(String jid, String name) {
        this.jid = jid;
        this.name = name;
    }

    public String getJID() {
        return jid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jid);
        dest.writeString(name);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so jid is read before name, matching the
            // order writeToParcel writes them; changing one order without the other swaps the two
            // fields.
            return new Contact(source.readString(), source.readString());
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
