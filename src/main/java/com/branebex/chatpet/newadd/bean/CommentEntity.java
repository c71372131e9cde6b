package com.branebex.chatpet.newadd.bean;

/**
 * Item type of the unused RCommentAdapter; RCommentHolder reads nothing from it.
 */
public class CommentEntity {
}
