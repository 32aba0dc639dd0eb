/*
 * Declares boolean, String, double and e getters, a boolean setter, and a method that hands a
 * String to a Consumer.
 */
package com.vungle.warren.utility.b0;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.vungle.warren.m0.e;

public interface b_2 {
  boolean a();

  e b();

  String c();

  boolean d();

  void e(Consumer<String> consumer);

  void f(boolean value);

  @Nullable
  String g();

  String h();

  boolean i();

  double j();

  boolean k();

  boolean l();
}
