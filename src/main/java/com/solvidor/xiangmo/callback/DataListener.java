/*
 * Callback receiving a LoginState, a type nested in ThirdPartyLoginHelper.
 */
package com.solvidor.xiangmo.callback;

import com.solvidor.xiangmo.gender.ThirdPartyLoginHelper.LoginState;

public interface DataListener {
	void onResult(LoginState state);
}
