/*
 * An error answer of the stand-in for the app's backend API (see ApiServer): thrown by a handler, it is
 * sent as {"error":{"errorCode":code,"message":message}} with HTTP 200. Codes: com.raltalia.neartour.error.ErrorCode.
 */
package server;

public class ApiError extends RuntimeException {
	public final int code;

	public ApiError(int code, String message) {
		super(message);
		this.code = code;
	}
}
