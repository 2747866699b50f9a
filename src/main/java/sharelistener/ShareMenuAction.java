package sharelistener;

/**
 * The action of one custom item of the share menu (favourite, copy link, delete, more, ...),
 * run when the item is clicked.
 */
public interface ShareMenuAction {
    void onClick();
}
