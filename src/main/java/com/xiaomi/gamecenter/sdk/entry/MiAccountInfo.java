/*
 * Holds a signed-in player's id, session and name, and is Parcelable so it can travel in a Bundle
 * or a binder call.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in player: account id, session and name. */
public class MiAccountInfo implements Parcelable {
    private final String uid;
    private final String session;
    private final String nikename;

    public MiAccountInfo(String uid, String session, String nikename) {
        this.uid = uid;
        this.session = session;
        this.nikename = nikename;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return session;
    }

    public String getNikename() {
        return nikename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order uid, session, name must match the reads in createFromParcel; changing
        // one side alone swaps fields.
        out.writeString(uid);
        out.writeString(session);
        out.writeString(nikename);
    }

    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        @Override
        public MiAccountInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads come back in the order
            // they were written.
            return new MiAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };

    @Override
    public String toString() {
        // The session is left out of the text, so log lines that print a LoginResult do not show
        // it.
        return "MiAccountInfo{uid=" + uid + ", nikename=" + nikename + "}";
    }
}
