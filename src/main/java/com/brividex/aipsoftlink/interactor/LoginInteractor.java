/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.brividex.aipsoftlink.interactor;

public class LoginInteractor{
}
