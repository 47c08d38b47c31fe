// Stand-in for the ReColor library: only the type is used.
package com.simmorsal.recolor_project;

public class ReColor {}
