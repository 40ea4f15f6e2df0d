/*
 * Empty marker interface, implemented by the model classes below that have StorIO database
 * resolvers.
 */
package com.prireno.hunlimaomerchant.model;

public interface DatabaseModel {
}
