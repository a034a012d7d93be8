/*
 * Runnable queued by runAsync; it opens the owner's writable database on the executor thread and
 * runs the task's transaction there, so task exceptions surface on that thread.
 */
package com.ralbemex.database;

class TransactionRunner implements Runnable {
	final BaseDatabase owner;
	final TransactionTask task;

	TransactionRunner(BaseDatabase owner, TransactionTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		task.execute(owner.helper.getWritableDatabase());
	}
}
