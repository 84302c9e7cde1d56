/*
 * Holds an access token and its token type as strings.
 */
package com.zenridor;

public class TwitterAuthenticated {
	
	String access_token;
	String token_type;
}
