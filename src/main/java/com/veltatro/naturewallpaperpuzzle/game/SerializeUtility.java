/*
 * Converts any Serializable value, null included, to a Base64 string through Java object
 * serialization, and back again, so a value such as a tile order can be stored as text.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string for SharedPreferences, and back.
 */
public class SerializeUtility {

	public static String serializeString(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffer into the byte array, so bytes read before
		// this point could form an incomplete stream.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	public static Object deserializeString(String string) throws IOException,
			ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(string, Base64.DEFAULT)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
