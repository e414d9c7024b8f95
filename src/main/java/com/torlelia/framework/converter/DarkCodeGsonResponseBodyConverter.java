/*
 * A Retrofit response converter that, before decoding a body with Gson, peeks at the raw JSON for
 * an errorCode field and opens a block screen when that code falls in 501–599. convert copies the
 * body bytes without consuming them, reads the code through getValue, may call startErrorActivity,
 * and then hands the untouched stream to the TypeAdapter. Exceptions and Errors raised while
 * peeking are swallowed, so decoding still runs.
 */
package com.torlelia.framework.converter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torlelia.framework.impl.GameSystems;
import org.joor.Reflect;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class DarkCodeGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final Gson gson;
	private final TypeAdapter<T> adapter;
	private final List<Long> DARK_LIST = Arrays.asList(new Long[0]);

	DarkCodeGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	/**
	 * Starts the framework package's DarkListActivity with NEW_TASK, which is needed because the
	 * application context has no task. If that start throws, it tries the sdk package's activity
	 * instead and ignores a second failure.
	 */
	private void startErrorActivity(String deviceId) throws Exception {
		try {
			Context context = GameSystems.getApplication();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(), "com.torlelia.framework.act.DarkListActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception ex) {
			try {
				Context context = GameSystems.getApplication();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context.getPackageName(), "com.torlelia.sdk.activity.DarkListActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception ex1) {
				// ignore
			}
		}
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		try {
			// Reads the charset and the wrapped delegate body through jOOR reflection on private
			// members. A body without these members throws here, and the errorCode check is
			// skipped.
			Charset charset = Reflect.on(value).call("charset").get();
			ResponseBody responseBody = Reflect.on(value).get("delegate");
			// Buffers the entire body and then clones the buffer. The text is read from the copy,
			// so value.charStream() below still sees every byte.
			responseBody.source().request(Long.MAX_VALUE);
			final Buffer clone = responseBody.source().buffer().clone();
			String jsonText = clone.readString(charset);
			final JSONObject jsonObject = new JSONObject(jsonText);
			if (jsonObject != null && !jsonObject.isNull("errorCode")) {
				long errorCode = getValue(jsonObject);
				// Example: errorCode 503 or "503" opens the block screen, while 500, 600 or an
				// unparsable value (-1) does not.
				if (errorCode >= 501 && errorCode <= 599) {
					startErrorActivity("");
				}
			}
		} catch (Exception e) {
		} catch (Error err) {
		}
		JsonReader jsonReader = gson.newJsonReader(value.charStream());
		try {
			T result = adapter.read(jsonReader);
			// Trailing content after the first JSON value is rejected instead of being silently
			// dropped.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
			return result;
		} finally {
			// Closes the body whether decoding succeeds or throws.
			value.close();
		}
	}

	/**
	 * Accepts a numeric errorCode or a string holding digits. Anything else yields -1, which lies
	 * outside 501–599.
	 */
	private long getValue(JSONObject json) {
		try {
			return json.getLong("errorCode");
		} catch (Exception ex) {
			try {
				return Long.parseLong(json.getString("errorCode"));
			} catch (Exception ec) {
				return -1L;
			}
		}
	}

	/**
	 * Reads the whole source as text, letting a byte-order mark override the given charset, and
	 * closes the source in every case.
	 */
	public final String string(BufferedSource source, Charset charset) throws IOException {
		try {
			charset = Util.bomAwareCharset(source, charset);
			return source.readString(charset);
		} finally {
			Util.closeQuietly(source);
		}
	}
}
