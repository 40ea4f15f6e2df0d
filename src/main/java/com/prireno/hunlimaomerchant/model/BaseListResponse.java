package com.prireno.hunlimaomerchant.model;

import java.util.List;

/**
 * The envelope of a list: result holds the items.
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> implements CodeResponse<List<T>> {
}
