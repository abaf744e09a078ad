package mig.applock.smart;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Saves and loads a list of strings (package or activity names) under a name in app-private
 * storage, the same serialized form AppsLock uses for "serialdata".
 */
public class StoreList {

	/**
	 * Writes the list under the given name, replacing what was there; a null list removes it.
	 */
	public static void SerailizedArrayList(ArrayList<String> objects,
			Context ctx, String name) {
		// A null list means nothing is saved, so the file is deleted rather than written as an
		// empty list.
		if (objects == null) {
			ctx.deleteFile(name);
			return;
		}
		try {
			FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(objects);
			oos.flush();
			oos.close();
		} catch (Exception e) {
			System.out.println("Exception during serialization of " + name + ": " + e);
		}
	}

	/**
	 * Returns the list saved under the given name, or null when there is none or it can't be
	 * read.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> dSerailizedArrayList(Context ctx, String name) {
		// Stays null when the file is missing, unreadable or not a serialized list, so callers
		// must treat null as no saved list.
		ArrayList<String> des = null;
		try {
			FileInputStream fis = ctx.openFileInput(name);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The cast is unchecked: only the ArrayList type is tested here, never the element
			// type.
			des = (ArrayList<String>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			System.out.println("Exception during deserialization of " + name + ": " + e);
		}
		return des;
	}
}
