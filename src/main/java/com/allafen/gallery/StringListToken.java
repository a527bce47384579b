/*
 * Gson type token that captures ArrayList<String> for generic deserialization.
 */
package com.allafen.gallery;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class StringListToken extends TypeToken<ArrayList<String>> {}
