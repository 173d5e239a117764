// Stand-in for the JPush SDK (its push server is not here): callback for setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** responseCode 0 为成功 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
