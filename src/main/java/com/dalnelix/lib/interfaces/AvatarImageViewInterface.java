/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.dalnelix.lib.interfaces;

public interface AvatarImageViewInterface {

}
