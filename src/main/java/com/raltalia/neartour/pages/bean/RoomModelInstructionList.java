/*
 * Holds a list of RoomModelInstruction entries under room_models, stored and returned as the same
 * reference; toString prints the list through each entry's toString.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomModelInstructionList implements Serializable{
	private ArrayList<RoomModelInstruction> room_models;

	public ArrayList<RoomModelInstruction> getRoom_models() {
		return room_models;
	}

	public void setRoom_models(ArrayList<RoomModelInstruction> room_models) {
		this.room_models = room_models;
	}

	@Override
	public String toString() {
		return "RoomModelInstructionList [room_models=" + room_models + "]";
	}
	
}
