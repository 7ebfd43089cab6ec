/*
 * Gson fills these from the JSON keys room_id and stun_server; a key the answer lacks stays null.
 */
package com.jb.freevideocall.retromodel;

import java.util.ArrayList;

/**
 * The server's answer to getVideoCallUser.
 */
public class VideoCallUserModel {

    private String room_id;
    private ArrayList<StunServerModel> stun_server;

    public String getRoom_id() {
        return room_id;
    }

    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }
}
