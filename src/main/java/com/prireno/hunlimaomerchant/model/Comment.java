package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * A customer's comment on the photo team, as CommentApi returns it (the older twin of
 * PhotoComment). createTime is epoch milliseconds as text.
 */
@Getter
public class Comment implements Serializable {
    private MiniCustomer miniCustomer;
    private String showName;
    private String createTime;
    private double totalGrade;
    private String content;
    private List<Image> images;
    private PhotoOrderModel photoFollowOrder;

    @Getter
    public static class MiniCustomer implements Serializable {
        private String headImageFileName;
    }
}
