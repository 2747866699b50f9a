/*
 * Stand-in for the native layer that Mars xlog ships (libmarsxlog.so and the NDK's C++ runtime
 * libc++_shared.so, which XlogBackend.init loads by name). The stand-in's Java Xlog writes the log
 * itself, so these libraries hold nothing; the build compiles this file into both names under
 * target/native, which the tests' java.library.path names.
 */
void xlog_native_stand_in(void) {}
