/*
 * An unchecked exception that carries an integer error code beside its message.
 */
package com.syviren.build.exception;

/**
 * 业务异常，带错误码；非受检异常
 */
public class InheExceptionBase extends RuntimeException {

	private final int code;

	public InheExceptionBase(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
