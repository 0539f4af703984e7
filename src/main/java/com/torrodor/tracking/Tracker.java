package com.torrodor.tracking;

/**
 * Held by PanoramaController, which never reads it.
 */
public class Tracker {
}
