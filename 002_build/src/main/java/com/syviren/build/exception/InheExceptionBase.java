package com.syviren.build.exception;

/**
 * 业务异常；非受检异常
 */
public class InheExceptionBase extends RuntimeException {

	public InheExceptionBase(int code, String message) {
		super(message);
	}
}
