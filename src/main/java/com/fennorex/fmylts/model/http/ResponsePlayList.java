/*
 * Holds a play-list reply: the program details, a purchase flag and the list of audio resources.
 * isBuy is a String, so reading it means a text comparison and not a boolean test. Serializing it
 * needs Program and DemandAudio to be Serializable.
 */
package com.fennorex.fmylts.model.http;

import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePlayList  implements Serializable {
	private Program programInfo;
	private String isBuy;
	private ArrayList<DemandAudio> resourceList;

	public Program getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(Program programInfo) {
		this.programInfo = programInfo;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object too.
	 */
	public ArrayList<DemandAudio> getResourceList() {
		return resourceList;
	}

	public void setResourceList(ArrayList<DemandAudio> resourceList) {
		this.resourceList = resourceList;
	}
}
