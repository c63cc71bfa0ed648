/*
 * Declares an empty final class named Manifest with no members.
 */
package com.veltatro.naturewallpaperpuzzle;

public final class Manifest {
}
