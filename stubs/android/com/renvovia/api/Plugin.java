/*
 * Stand-in for the page plug-in base that the game's own plug-ins extend: a Cordova 2 plug-in.
 */
package com.renvovia.api;

public abstract class Plugin extends org.apache.cordova.api.Plugin {
}
