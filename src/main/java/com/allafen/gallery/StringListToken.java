package com.allafen.gallery;

import java.util.ArrayList;

import va.TypeToken;

/**
 * Subclassing keeps ArrayList<String> readable at runtime as the generic superclass.
 */
public final class StringListToken extends TypeToken<ArrayList<String>> {}
