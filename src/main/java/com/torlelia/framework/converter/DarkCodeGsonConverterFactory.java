/*
 * Retrofit converter factory that turns each response body into the declared type with one shared
 * Gson, through DarkCodeGsonResponseBodyConverter. Only responses are handled:
 * requestBodyConverter is not overridden, so it returns null and Retrofit asks the next factory.
 */
package com.torlelia.framework.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson response converter that opens the block screen on an account error code.
 */
public final class DarkCodeGsonConverterFactory extends Converter.Factory {

	public static DarkCodeGsonConverterFactory create() {
		return new DarkCodeGsonConverterFactory(new Gson());
	}

	private final Gson gson;

	private DarkCodeGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// A Gson adapter is looked up for each method's return type, for example JsonBean, and
		// Gson caches adapters per type.
		return new DarkCodeGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
	}
}
