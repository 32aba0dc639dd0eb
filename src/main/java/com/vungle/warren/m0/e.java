package com.vungle.warren.m0;

/**
 * The type that b_2.b() returns; nothing reads its members.
 */
public class e {
}
