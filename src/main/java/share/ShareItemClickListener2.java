package share;

import com.draledor.common.OnShareItemClickCallback;

/**
 * Told that a share channel of the share panel was tapped (onItemClick).
 */
public interface ShareItemClickListener2 extends OnShareItemClickCallback {
}
